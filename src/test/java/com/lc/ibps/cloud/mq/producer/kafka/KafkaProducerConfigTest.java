/*
 * Tests the Kafka-backed producers against an embedded broker. Each test pushes through a producer
 * and then reads the JSON value back from the expected topic. A message with a blank routing key
 * lands on the default message topic. A command with a null routing key lands on the fanout topic.
 * A log map lands on the topic named by its "queue" entry. A context-runner test checks that the
 * property switches remove only their own beans and that a kafkaTemplate bean defined by the
 * caller is kept.
 */
package com.lc.ibps.cloud.mq.producer.kafka;

import static org.assertj.core.api.Assertions.assertThat;

import com.lc.ibps.cloud.mq.core.model.DefaultMessage;
import com.lc.ibps.cloud.mq.producer.api.ICommandQueueProducer;
import com.lc.ibps.cloud.mq.producer.api.ILogstashQueueProducer;
import com.lc.ibps.cloud.mq.producer.api.IMessageQueueProducer;
import com.lc.ibps.cloud.mq.producer.kafka.config.KafkaProducerConfig;
import com.lc.ibps.cloud.mq.producer.kafka.example.KafkaProducerExample;

import java.util.Map;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.kafka.KafkaAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * The bootstrap servers point at the embedded broker. JsonSerializer writes values as JSON, which
 * is why the assertions match fragments such as "body":"a".
 */
@SpringBootTest(classes = KafkaProducerExample.class, properties = {
		"spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
		"spring.kafka.producer.value-serializer=org.springframework.kafka.support.serializer.JsonSerializer" })
@EmbeddedKafka(topics = { "routed", "ibps.routing.key.message", "ibps.routing.key.command.fanout", "logstash" })
class KafkaProducerConfigTest {

	@Autowired
	private EmbeddedKafkaBroker broker;
	// The producers are looked up by bean name, the same names the switches test checks.
	@Autowired
	@Qualifier("messageQueueKProducer")
	private IMessageQueueProducer<DefaultMessage<?>> messageProducer;
	@Autowired
	@Qualifier("commandQueueKProducer")
	private ICommandQueueProducer<DefaultMessage<?>> commandProducer;
	@Autowired
	private ILogstashQueueProducer logstashProducer;

	// Each call uses a new consumer whose group is named after the topic, so reads never share
	// offsets. The consumer props start from the earliest offset, so records pushed before this
	// call are still seen. getSingleRecord fails unless exactly one record arrives.
	private String read(String topic) {
		try (KafkaConsumer<Integer, String> consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps(topic, "false", broker))) {
			broker.consumeFromAnEmbeddedTopic(consumer, topic);
			return KafkaTestUtils.getSingleRecord(consumer, topic).value();
		}
	}

	private static DefaultMessage<String> message(String routing, String body) {
		DefaultMessage<String> message = new DefaultMessage<>();
		message.setRouting(routing);
		message.setBody(body);
		return message;
	}

	@Test
	void messageGoesToItsRoutingOrTheDefaultTopic() {
		// The blank routing key " " is treated as absent, so "b" goes to the default topic
		// "ibps.routing.key.message" rather than to a topic named by the key.
		messageProducer.push(message("routed", "a"));
		messageProducer.push(message(" ", "b"));
		assertThat(read("routed")).contains("\"body\":\"a\"");
		assertThat(read("ibps.routing.key.message")).contains("\"body\":\"b\"");
	}

	@Test
	void commandWithoutRoutingGoesToTheFanoutTopic() {
		// A null routing key on a command sends it to "ibps.routing.key.command.fanout".
		commandProducer.push(message(null, "c"));
		assertThat(read("ibps.routing.key.command.fanout")).contains("\"body\":\"c\"");
	}

	@Test
	void logstashMapGoesToItsQueue() {
		// The "queue" entry chooses the topic, and the whole map is serialized, so the "log" entry
		// shows up in the JSON that is read back.
		logstashProducer.push(Map.of("queue", "logstash", "log", "d"));
		assertThat(read("logstash")).contains("\"log\":\"d\"");
	}

	@Test
	void switchesTurnBeansOffAndCallerTemplateWins() {
		// Only KafkaAutoConfiguration is loaded and no broker is needed, because these checks
		// inspect beans and never send anything.
		ApplicationContextRunner runner = new ApplicationContextRunner()
				.withConfiguration(AutoConfigurations.of(KafkaAutoConfiguration.class));
		ApplicationContextRunner module = runner.withUserConfiguration(KafkaProducerConfig.class);
		// Turning off the module-wide switch removes the message producer.
		module.withPropertyValues("com.lc.mq.enabled=false").run(context -> assertThat(context).doesNotHaveBean("messageQueueKProducer"));
		// Each producer switch removes only its own bean; the other producer is still created.
		module.withPropertyValues("com.lc.mq.logstash.producer.enabled=false")
				.run(context -> assertThat(context).doesNotHaveBean("logstashQueueKProducer").hasBean("commandQueueKProducer"));
		module.withPropertyValues("com.lc.mq.command.producer.enabled=false")
				.run(context -> assertThat(context).doesNotHaveBean("commandQueueKProducer").hasBean("logstashQueueKProducer"));
		// CallerConfig is registered first, and the context's kafkaTemplate is the very instance
		// it built, so KafkaProducerConfig does not replace a template the caller supplies.
		runner.withUserConfiguration(CallerConfig.class, KafkaProducerConfig.class)
				.run(context -> assertThat(context.getBean("kafkaTemplate")).isSameAs(CallerConfig.TEMPLATE));
	}

	static class CallerConfig {
		/**
		 * Built with empty config; this template only serves as an identity marker and never
		 * sends.
		 */
		static final KafkaTemplate<?, ?> TEMPLATE = new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(Map.of()));

		@Bean
		KafkaTemplate<?, ?> kafkaTemplate() {
			return TEMPLATE;
		}
	}
}
