/*
 * Runnable demo that starts a KRaft embedded broker and boots the application against it. It
 * pushes each command-line argument through all three producers, then reads the records back and
 * prints each topic and value. The messages carry no routing key, so they go to the producers'
 * default topics. The log map names "ibps.logstash" explicitly.
 */
package com.lc.ibps.cloud.mq.producer.kafka.example;

import com.lc.ibps.cloud.mq.core.model.DefaultMessage;
import com.lc.ibps.cloud.mq.producer.api.ICommandQueueProducer;
import com.lc.ibps.cloud.mq.producer.api.ILogstashQueueProducer;
import com.lc.ibps.cloud.mq.producer.api.IMessageQueueProducer;
import com.lc.ibps.cloud.mq.producer.kafka.config.KafkaProducerConfig;

import java.time.Duration;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * @see 示例：在内嵌Kafka 上通过三个生产者发送每个参数，并读回打印
 */
@SpringBootApplication
@Import(KafkaProducerConfig.class)
public class KafkaProducerExample {

	public static void main(String[] args) {
		// One broker with one partition per topic. The topic names must match the defaults the
		// routing-free messages fall back to.
		EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 1,
				"ibps.routing.key.message", "ibps.routing.key.command.fanout", "ibps.logstash");
		// The broker is not managed by Spring, so it must be started here before
		// getBrokersAsString is read.
		broker.afterPropertiesSet();
		// Resources close in reverse order, consumer first and then the context; the finally block
		// stops the broker after both have closed.
		try (ConfigurableApplicationContext context = new SpringApplicationBuilder(KafkaProducerExample.class)
				.properties("spring.kafka.bootstrap-servers=" + broker.getBrokersAsString(),
						"spring.kafka.producer.value-serializer=org.springframework.kafka.support.serializer.JsonSerializer")
				.run();
				KafkaConsumer<Integer, String> consumer = new KafkaConsumer<>(
						KafkaTestUtils.consumerProps("example", "false", broker))) {
			for (String arg : args) {
				DefaultMessage<String> message = new DefaultMessage<>();
				message.setBody(arg);
				// The same message instance goes to both producers and lands on their two
				// different default topics.
				context.getBean("messageQueueKProducer", IMessageQueueProducer.class).push(message);
				context.getBean("commandQueueKProducer", ICommandQueueProducer.class).push(message);
				context.getBean(ILogstashQueueProducer.class).push(Map.of("queue", "ibps.logstash", "message", arg));
			}
			// Subscribing after the sends still works because the consumer props start from the
			// earliest offset.
			broker.consumeFromAllEmbeddedTopics(consumer);
			// Each argument produces three records, so two arguments mean waiting up to 30 seconds
			// for 6 records.
			for (ConsumerRecord<Integer, String> record : KafkaTestUtils.getRecords(consumer, Duration.ofSeconds(30), args.length * 3)) {
				System.out.println(record.topic() + " " + record.value());
			}
		} finally {
			// Runs even if startup or sending throws, so the broker does not outlive the demo.
			broker.destroy();
		}
	}
}
