/*
 * Callback that receives an event name with a map of its parameters.
 */
package com.jj.mySdk;

import java.util.Map;

public interface UmengCallback {
    void umengEvent(String eventName, Map<String,Object> map);
}
