/*
 * Mutable holder pairing a routing key with a typed body; Message exposes only the routing key,
 * and the body is reachable only through this class.
 */
package com.lc.ibps.cloud.mq.core.model;

/**
 * @see 默认队列消息：路由key和消息体
 */
public class DefaultMessage<T> implements Message<T> {
	private String routing;
	private T body;

	@Override
	public String getRouting() {
		return routing;
	}

	public void setRouting(String routing) {
		this.routing = routing;
	}

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}
}
