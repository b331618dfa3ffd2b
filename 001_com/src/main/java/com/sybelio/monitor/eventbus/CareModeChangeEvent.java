package com.sybelio.monitor.eventbus;

/**
 * The care mode settings were changed; listeners reload them.
 */
public class CareModeChangeEvent {
}
