// Stand-in for the mixin library's @Inject annotation, read by the applier in transformer/.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Inject {
    String[] method();

    At[] at();

    boolean cancellable() default false;

    boolean remap() default true;

    int require() default -1;
}
