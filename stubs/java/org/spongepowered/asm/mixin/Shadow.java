// Stand-in for the mixin library's @Shadow annotation, read by the applier in transformer/.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Shadow {
}
