/* Stand-in for Fetch's Func (the Fetch download library is not served here): a callback with one result. */
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
