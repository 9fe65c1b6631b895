/*
 * View finder type that extends IViewFinder and adds no methods of its own. DefaultImpls holds
 * eleven static methods, each taking the view plus one value: one float, seven int and three
 * boolean. Each method returns without effect.
 */
package com.evdatec.ui.scanticketpage.scanner;

import me.dm7.barcodescanner.core.IViewFinder;

public interface BarcodeScannerView extends IViewFinder {

    // No-op default implementations of the inherited scanner interface methods.
    abstract class DefaultImpls {
        /**
         * Ignores both the view and the value, as every sibling here does.
         */
        public static void a(BarcodeScannerView view, float value) {}

        public static void b(BarcodeScannerView view, int value) {}

        public static void c(BarcodeScannerView view, int value) {}

        public static void d(BarcodeScannerView view, boolean value) {}

        public static void e(BarcodeScannerView view, int value) {}

        public static void f(BarcodeScannerView view, int value) {}

        public static void g(BarcodeScannerView view, int value) {}

        public static void h(BarcodeScannerView view, boolean value) {}

        public static void i(BarcodeScannerView view, int value) {}

        public static void j(BarcodeScannerView view, boolean value) {}

        public static void k(BarcodeScannerView view, int value) {}
    }
}
