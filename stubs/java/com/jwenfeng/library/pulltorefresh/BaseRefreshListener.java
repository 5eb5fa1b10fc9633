/* Stand-in for the PullToRefreshLayout library's listener, which no registry here serves. */
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
