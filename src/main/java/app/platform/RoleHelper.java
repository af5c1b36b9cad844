package app.platform;

import android.app.role.RoleManager;

/** API 29 outlines for the call-screening role; callers check the SDK level first. */
public final class RoleHelper {
    private RoleHelper() {
    }

    public static boolean isRoleAvailable(RoleManager roleManager) {
        return roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING);
    }

    public static boolean isRoleHeld(RoleManager roleManager) {
        return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    }
}
