/*
 * Holds one shared composable lambda that shows a full-screen loading indicator. The static
 * lambda_1 is created once when the class loads, and getLambda_1$app_release returns that same
 * instance to every caller.
 */
package com.norrazo.ui.main.devices.networkinfo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.norrazo.ui.compose.composable.BasicKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$DeviceSettingsDVRSystemInformationActivityKt {
    public static final ComposableSingletons$DeviceSettingsDVRSystemInformationActivityKt INSTANCE = new ComposableSingletons$DeviceSettingsDVRSystemInformationActivityKt();

    // Full-screen loading indicator; skipped when Compose reports nothing changed
    @SuppressWarnings("unchecked")
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(2138211297, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                // Draws unless the change flags masked with 0xb equal 2 and the composer allows
                // skipping; for example, changed = 2 while skipping goes to skipToGroupEnd,
                // whereas changed = 0 always draws.
                if (!((changed & 0xb) == 0x2 && composer.getSkipping())) {
                    // Start and end trace events are each emitted only while a trace is in
                    // progress, so they stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2138211297, changed, -1,
                                "com.norrazo.ui.main.devices.networkinfo.ComposableSingletons$DeviceSettingsDVRSystemInformationActivityKt.lambda-1.<anonymous> (DeviceSettingsDVRSystemInformationActivity.kt:86)");
                    }
                    BasicKt.FullScreenLoading(null, composer, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                // Both branches end here, because Function2 must return Unit.
                return Unit.INSTANCE;
            });

    public final Function2<Composer, Integer, Unit> getLambda_1$app_release() {
        return lambda_1;
    }
}
