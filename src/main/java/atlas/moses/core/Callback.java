package atlas.moses.core;

/**
 * Receives one result, such as the session once its flow is bound.
 */
public interface Callback<T> {

    void onResult(T result);
}
