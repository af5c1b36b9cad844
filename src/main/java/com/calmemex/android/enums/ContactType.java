/*
 * Maps contact roles to integer codes that serve as server values and decodes server codes back.
 * It also tests a role against an int flag with a bitwise AND. toString yields the bare code,
 * while print gives a labelled form.
 */
package com.calmemex.android.enums;

public enum ContactType {
    OWNER(1), BUYER(5), LANDLORD(2), TENANT(6), GUARD(17), OTHER(18), UNKNOWN(1000);

    private final int value;

    ContactType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Every named role returns its own code, so the server value equals getValue. UNKNOWN has no
     * case and falls through to getValue, giving 1000.
     */
    public int getServerValue() {
        switch (this) {
            case BUYER: return BUYER.value;
            case OWNER: return OWNER.value;
            case LANDLORD: return LANDLORD.value;
            case TENANT: return TENANT.value;
            case GUARD: return GUARD.value;
            case OTHER: return OTHER.value;
        }

        return this.getValue();
    }

    /**
     * Returns true when all bits of this role's code are set in flag. For example, flag 5 passes
     * BUYER (5) and OWNER (1), but fails LANDLORD (2) and TENANT (6, since 5&6 is 4).
     */
    public boolean hasType(int flag) {
        return (flag & getValue()) == getValue();
    }

    /**
     * Inverse of getServerValue for the six named codes. Any other server code returns UNKNOWN.
     */
    public static ContactType getByServerType(int serverValue) {
        switch (serverValue) {
            case 2:
                return ContactType.LANDLORD;
            case 1:
                return ContactType.OWNER;
            case 5:
                return ContactType.BUYER;
            case 6:
                return ContactType.TENANT;
            case 17:
                return ContactType.GUARD;
            case 18:
                return ContactType.OTHER;
        }

        return ContactType.UNKNOWN;
    }

    @Override
    public String toString() {
        // Returns the code as text, for example "5" for BUYER, rather than the constant name.
        return String.valueOf(getValue());
    }

    public String print() {
        return "ContactType{" + "value=" + value + '}';
    }
}
