package ir.fentetia.inbook.Modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the application Context to the modules that need one.
 */
@Module
public class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }
}
