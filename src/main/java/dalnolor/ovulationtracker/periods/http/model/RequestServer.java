/*
 * Gives the HTTP client its base address, read from AppConfig on every call so it always ends in a
 * slash, and has request bodies sent as JSON.
 */
package dalnolor.ovulationtracker.periods.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import dalnolor.ovulationtracker.periods.other.AppConfig;

/**
 * 服务器配置：host from AppConfig, bodies sent as JSON.
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getHostUrl();
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
}
