/*
 * Holds the two menu resource ids, under type byte 0x0d, for use with MenuInflater.inflate.
 */
package com.dorvedor;

public final class R$menu {
    public static final int activity_main = 0x7f0d0000;
    public static final int live800menu = 0x7f0d0001;
}
