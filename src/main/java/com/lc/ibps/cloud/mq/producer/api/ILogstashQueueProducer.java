/*
 * Contract for sending one log entry, given as a string-keyed map, to a queue.
 */
package com.lc.ibps.cloud.mq.producer.api;

import java.util.Map;

/**
 * @see 日志队列消息生产者
 */
public interface ILogstashQueueProducer {
	void push(Map<String, Object> message);
}
