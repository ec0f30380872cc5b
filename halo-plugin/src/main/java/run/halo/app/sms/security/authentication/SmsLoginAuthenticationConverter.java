/*
 * Turns a form-encoded login request into an unauthenticated token for the SMS authentication
 * manager. The phone is the principal and the SMS code the credentials.
 */
package run.halo.app.sms.security.authentication;

import lombok.extern.slf4j.Slf4j;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.server.authentication.ServerAuthenticationConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

import run.halo.app.sms.security.exception.ParameterInvalidException;

@Slf4j
public class SmsLoginAuthenticationConverter implements ServerAuthenticationConverter {

    private static final String PHONE_KEY = "phone";
    private static final String CODE_KEY = "code";

    @Override
    public Mono<Authentication> convert(ServerWebExchange exchange) {
        return exchange.getFormData().map(this::createAuthentication);
    }

    private UsernamePasswordAuthenticationToken createAuthentication(MultiValueMap<String, String> data) {
        String phone = data.getFirst(PHONE_KEY);
        String code = data.getFirst(CODE_KEY);
        // Only the first value of each field is read, and both must hold non-whitespace text.
        // Otherwise the thrown ParameterInvalidException becomes an error signal of the returned
        // Mono.
        if (StringUtils.hasText(phone) && StringUtils.hasText(code)) {
            return UsernamePasswordAuthenticationToken.unauthenticated(phone, code);
        } else {
            throw new ParameterInvalidException("Login Parameters Invalid");
        }
    }
}
