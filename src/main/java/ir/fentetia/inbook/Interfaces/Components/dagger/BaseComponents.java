/*
 * Dagger component exposing a Functions helper and the Retrofit API interface, built from the
 * functions and server modules and implemented by DaggerBaseComponents.
 */
package ir.fentetia.inbook.Interfaces.Components.dagger;

import dagger.Component;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Modules.FunctionsModule;
import ir.fentetia.inbook.Modules.ServerModule;

@Component(modules = {FunctionsModule.class, ServerModule.class})
public interface BaseComponents {

    Functions provideFunctions();

    OnCallBackRetrofitRx provideRetrofitCallBack();

}
