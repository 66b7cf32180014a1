package com.lc.ibps.cloud.mq.producer.kafka.config;

import com.lc.ibps.cloud.mq.core.model.DefaultMessage;
import com.lc.ibps.cloud.mq.producer.api.ICommandQueueProducer;
import com.lc.ibps.cloud.mq.producer.api.ILogstashQueueProducer;
import com.lc.ibps.cloud.mq.producer.api.IMessageQueueProducer;
import com.lc.ibps.cloud.mq.producer.kafka.KafkaCommandQueueProducer;
import com.lc.ibps.cloud.mq.producer.kafka.KafkaLogstashQueueProducer;
import com.lc.ibps.cloud.mq.producer.kafka.KafkaMessageQueueProducer;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.kafka.annotation.EnableKafka;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

/**
 * Registers the Kafka producer wiring when com.lc.mq.enabled is "true" or absent. Producer
 * settings from Spring Boot's KafkaProperties feed one producer factory, which backs the templates
 * the three queue producers receive through their lazily injected fields. The message producer is
 * always registered with this configuration, while the logstash and command producers each have
 * their own switch that also defaults to on.
 */
@Configuration
@EnableKafka
@ConditionalOnProperty(prefix = "com.lc.mq",name = "enabled",havingValue = "true",matchIfMissing = true)
public class KafkaProducerConfig {
	
	@Autowired
	private KafkaProperties kafkaProperties;
	
	@Bean
	public Map<String, Object> producerConfigs() {
		// Copies the producer properties into a new mutable map, so this bean holds its own
		// editable set of settings.
		return new HashMap<String, Object>(kafkaProperties.buildProducerProperties());
	}
	
	@Bean
	public ProducerFactory<Integer, String> producerFactory() {
		// Inside a @Configuration class this call is intercepted and returns the producerConfigs
		// bean instead of building a new map.
		return  new DefaultKafkaProducerFactory<>(producerConfigs());
	}
	
	@Bean
	@Scope("prototype")
    @ConditionalOnMissingBean(name="kafkaTemplate")
	public KafkaTemplate kafkaTemplate() {
		// Prototype scope gives each injection point its own template, while all of them share the
		// single producerFactory bean; no template is defined here if another bean named
		// kafkaTemplate already exists.
		return new KafkaTemplate<>(producerFactory());
	}
	
	@Bean("messageQueueKProducer")
	public IMessageQueueProducer<DefaultMessage<?>> kafkaMessageQueueProducer(){
		return new KafkaMessageQueueProducer<>();
	}
	
	@Bean("logstashQueueKProducer")
    @ConditionalOnProperty(prefix = "com.lc.mq.logstash.producer",name = "enabled",havingValue = "true",matchIfMissing = true)
	public ILogstashQueueProducer kafkaLogstashQueueProducer(){
		return new KafkaLogstashQueueProducer();
	}
	
	@Bean("commandQueueKProducer")
    @ConditionalOnProperty(prefix = "com.lc.mq.command.producer",name = "enabled",havingValue = "true",matchIfMissing = true)
	public ICommandQueueProducer<DefaultMessage<?>> kafkaCommandQueueProducer(){
		return new KafkaCommandQueueProducer<>();
	}
}
