/*
 * Publishes a general message to Kafka, using the message's routing value as the topic when it
 * holds non-whitespace text and a fixed message routing key otherwise.
 */
package com.lc.ibps.cloud.mq.producer.kafka;

import cn.hutool.core.util.StrUtil;

import com.lc.ibps.cloud.mq.core.model.Message;
import com.lc.ibps.cloud.mq.producer.api.IMessageQueueProducer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * @see 基于Kafka 的队列消息生产者
 */
public class KafkaMessageQueueProducer<T extends Message<?>> implements IMessageQueueProducer<T> {
	private static final Logger logger = LoggerFactory.getLogger(KafkaMessageQueueProducer.class);
	
	@Autowired
	@Lazy
	private KafkaTemplate<Integer, T> kafkaTemplate;

	@Override
	public void push(T message) {
		//处理路由key
		String routing="ibps.routing.key.message";//默认
		if(StrUtil.isNotBlank(message.getRouting())){
			routing=message.getRouting();
		}
		if(logger.isDebugEnabled()){
			logger.debug("send message {} to kafka {}.", message, routing);
		}
		kafkaTemplate.send(routing, message);
	}

}
