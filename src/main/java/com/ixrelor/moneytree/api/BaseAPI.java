/*
 * Base for the request-building API classes: its constructor stores the talker from
 * MTServerTalker.getInstance() and a base URI that subclasses inherit.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTServerTalker;
import com.ixrelor.moneytree.util.MTConst;

public abstract class BaseAPI {
  protected MTServerTalker mServerTalker;
  protected String mBaseUri;

  public BaseAPI() {
    mServerTalker = MTServerTalker.getInstance();
    setBaseUri(MTConst.server("http://api.stockserver.example/app/webservices", "webservices"));
  }

  public void setBaseUri(String uri) {
    mBaseUri = uri;
  }
}
