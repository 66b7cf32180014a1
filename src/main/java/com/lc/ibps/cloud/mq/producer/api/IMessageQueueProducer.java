/*
 * Contract for sending one message of type T to a queue.
 */
package com.lc.ibps.cloud.mq.producer.api;

/**
 * @see 队列消息生产者
 */
public interface IMessageQueueProducer<T> {
	void push(T message);
}
