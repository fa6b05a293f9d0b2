/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.dormelin.listener;

public interface CameraPlayerFailureListener {
}
