package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTServerTalker;

public abstract class BaseAPI {
  protected MTServerTalker mServerTalker;
  protected String mBaseUri;

  public BaseAPI() {
    mServerTalker = MTServerTalker.getInstance();
    setBaseUri("http://api.stockserver.example/app/webservices");
  }

  public void setBaseUri(String uri) {
    mBaseUri = uri;
  }
}
