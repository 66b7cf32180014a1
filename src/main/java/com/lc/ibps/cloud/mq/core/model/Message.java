/*
 * Contract for a queue message that exposes just its routing key.
 */
package com.lc.ibps.cloud.mq.core.model;

/**
 * @see 队列消息
 */
public interface Message<T> {
	String getRouting();
}
