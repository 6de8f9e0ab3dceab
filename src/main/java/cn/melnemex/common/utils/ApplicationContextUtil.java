/*
 * Keeps the Spring context in a static field once Spring calls setApplicationContext, so code
 * outside beans can look beans up by name.
 */
package cn.melnemex.common.utils;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextUtil implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        ApplicationContextUtil.applicationContext = applicationContext;
    }

    /**
     * Calling this before Spring has set the context reads a null field.
     */
    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
