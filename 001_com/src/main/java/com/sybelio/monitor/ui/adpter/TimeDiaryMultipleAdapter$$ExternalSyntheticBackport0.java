/*
 * Declares an empty final class in the adapter package, with no fields or methods.
 */
package com.sybelio.monitor.ui.adpter;

public final class TimeDiaryMultipleAdapter$$ExternalSyntheticBackport0 {}
