/*
 * Empty listener interface for payment results; it declares no methods.
 */
package com.belbevo.dysdk;

public interface DYSdkPayListener {
}
