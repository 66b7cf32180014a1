/*
 * Publishes a log record held as a map to Kafka, reading the topic from the map's "queue" entry
 * and sending the whole map, that entry included, as the record value.
 */
package com.lc.ibps.cloud.mq.producer.kafka;

import com.lc.ibps.base.core.util.MapUtil;
import com.lc.ibps.cloud.mq.producer.api.ILogstashQueueProducer;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * @see 基于Kafka 的队列消息生产者
 */
public class KafkaLogstashQueueProducer implements ILogstashQueueProducer {
	
	private static final Logger logger = LoggerFactory.getLogger(KafkaLogstashQueueProducer.class);
	
	@Autowired
	@Lazy
	private KafkaTemplate<Integer, Map<String, Object>> kafkaTemplate;

	@Override
	public void push(Map<String, Object> message) {
		// No fallback topic applies here; the caller must supply the name under "queue".
		String queue = MapUtil.getString(message,"queue");
		if(logger.isDebugEnabled()){
			logger.debug("send message {} to kafka {}.", message, queue);
		}
		kafkaTemplate.send(queue, message);
	}
}
