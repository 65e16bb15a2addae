/*
 * Starts the Spring application, makes every JPA repository use BasicRepositoryImpl as its base
 * class, and registers a shared RestTemplate and a four-thread pool for asynchronous work.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.data.BasicRepositoryImpl;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.web.client.RestTemplate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务启动类
 */
@SpringBootApplication
@EnableJpaRepositories(repositoryBaseClass = BasicRepositoryImpl.class)
public class XyyfApplication {

    public static void main(String[] args) {
        SpringApplication.run(XyyfApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * The container calls shutdown on this pool when the context closes, so already queued tasks
     * still run but new ones are rejected.
     */
    @Bean(destroyMethod = "shutdown")
    public ExecutorService threadPoolAsyncTaskExecutor() {
        return Executors.newFixedThreadPool(4);
    }
}
