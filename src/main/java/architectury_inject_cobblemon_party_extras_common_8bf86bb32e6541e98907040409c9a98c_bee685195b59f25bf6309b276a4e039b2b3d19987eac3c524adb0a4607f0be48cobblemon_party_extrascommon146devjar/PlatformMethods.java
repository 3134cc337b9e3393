/*
 * Reports the fixed platform name "neoforge" as the current target through one static method.
 */
package architectury_inject_cobblemon_party_extras_common_8bf86bb32e6541e98907040409c9a98c_bee685195b59f25bf6309b276a4e039b2b3d19987eac3c524adb0a4607f0be48cobblemon_party_extrascommon146devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
