/*
 * Empty Serializable type that declares no fields or methods of its own.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class AiVideoInfo implements Serializable {
}
