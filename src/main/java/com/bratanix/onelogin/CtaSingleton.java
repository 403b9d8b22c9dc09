/*
 * Keeps one instance, created when its nested holder class initializes.
 */
package com.bratanix.onelogin;

public final class CtaSingleton {

    private CtaSingleton() {

    }

    static final class CtaSingletonHolder {

        static final CtaSingleton instance = new CtaSingleton();
    }

}
