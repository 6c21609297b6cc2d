/*
 * Dagger module that builds a Functions helper from the Context supplied by the included
 * ContextModule.
 */
package ir.fentetia.inbook.Modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import ir.fentetia.inbook.Classes.Functions;

@Module(includes = {
    ContextModule.class})


public class FunctionsModule {

    @Provides
    Functions provideFunctions(Context context) {
        return new Functions(context);
    }
}
