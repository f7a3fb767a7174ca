// Stand-in for Tapjoy's event request type (an ad service).
package com.tapjoy;

public class TJEventRequest {
}
