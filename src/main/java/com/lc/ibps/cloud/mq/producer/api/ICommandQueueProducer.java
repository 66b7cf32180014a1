/*
 * Contract for sending one command message of type T to a queue.
 */
package com.lc.ibps.cloud.mq.producer.api;

/**
 * @see 命令队列消息生产者
 */
public interface ICommandQueueProducer<T> {
	void push(T message);
}
