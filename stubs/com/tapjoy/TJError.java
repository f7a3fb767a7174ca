// Stand-in for Tapjoy's error type (an ad service).
package com.tapjoy;

public class TJError {
}
