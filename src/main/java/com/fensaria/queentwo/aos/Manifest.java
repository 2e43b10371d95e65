package com.fensaria.queentwo.aos;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Signature-level permission name scoped to this package, used by C2D messaging.
         */
        public static final String C2D_MESSAGE="com.fensaria.queentwo.aos.permission.C2D_MESSAGE";
    }
}
