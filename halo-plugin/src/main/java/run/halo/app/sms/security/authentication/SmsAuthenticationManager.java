/*
 * Authenticates a login by phone number and one-time SMS code. The phone is the name of a stored
 * code record, which must be unexpired and match the code. The record is then deleted and the user
 * whose phone equals it is resolved. That user's details and role names become an authenticated
 * token. Failures surface as AuthenticationException subtypes in the returned Mono.
 */
package run.halo.app.sms.security.authentication;

import java.time.Instant;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.ReactiveAuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.util.StringUtils;

import reactor.core.publisher.Mono;

import run.halo.app.core.extension.Role;
import run.halo.app.core.extension.RoleBinding;
import run.halo.app.core.extension.User;
import run.halo.app.core.extension.service.RoleService;
import run.halo.app.core.extension.service.UserService;
import run.halo.app.extension.GroupKind;
import run.halo.app.extension.ReactiveExtensionClient;
import run.halo.app.sms.extension.SmsCodeRecord;
import run.halo.app.sms.security.exception.SmsCodeErrorException;
import run.halo.app.sms.security.exception.SmsCodeInvalidException;
import run.halo.app.sms.security.exception.SmsCodeNotFoundException;
import run.halo.app.sms.security.exception.UserNotFoundException;

@Slf4j
@AllArgsConstructor
public class SmsAuthenticationManager implements ReactiveAuthenticationManager {

    private final ReactiveExtensionClient client;
    private final UserService userService;
    private final RoleService roleService;


    @Override
    public Mono<Authentication> authenticate(Authentication authentication) {
        // The principal is the phone and the credentials the code, as built by the login
        // converter.
        String phone = authentication.getName();
        String code = (String) authentication.getCredentials();
        return client.fetch(SmsCodeRecord.class, phone)
            .switchIfEmpty(Mono.defer(() -> Mono.error(new SmsCodeNotFoundException("Message Code Not Found"))))
            .flatMap(smsCodeRecord -> {
                Instant now = Instant.now();
                // A record created at T with duration 300 is accepted until just before T+300s; at
                // exactly T+300s isBefore is false and the code counts as expired.
                boolean isBefore = now.isBefore(smsCodeRecord.getSpec().getCreateInstant().plusSeconds(smsCodeRecord.getSpec().getDuration().intValue()));
                if (!isBefore) {
                    // Expiry is checked before the code match, so an expired record reports
                    // invalid even with a wrong code; neither failure deletes the record.
                    throw new SmsCodeInvalidException("Message Code Invalid");
                }
                if (!code.equals(smsCodeRecord.getSpec().getCode())) {
                    throw new SmsCodeErrorException("Message Code Error");
                }
                // 执行后删除验证码
                return client.delete(smsCodeRecord).flatMap(record -> client.list(User.class, user -> record.getMetadata().getName().equals(user.getSpec().getPhone()), null).collectList()
                    .flatMap(users -> {
                        // All users are scanned for a spec phone equal to the deleted record's
                        // name, which is the phone it was fetched by.
                        if (users.isEmpty()) {
                            throw new UserNotFoundException(phone, "User Not Found!");
                        }
                        // When several users share the phone, the first in list order is taken.
                        return Mono.just(users.get(0));
                    }).flatMap(user -> findByUsername(user.getMetadata().getName()))
                    .map(this::createUsernamePasswordAuthenticationToken)
                );
            });
    }

    /**
     * A missing user becomes BadCredentialsException. Role names come from refs bound to the
     * user's subject, plus "authenticated" and "anonymous", collected into a set so duplicates
     * collapse. The builder's roles call adds the ROLE_ prefix to each name.
     */
    public Mono<UserDetails> findByUsername(String username) {
        return userService.getUser(username)
            .onErrorMap(run.halo.app.infra.exception.UserNotFoundException.class, e -> new BadCredentialsException("Invalid Credentials"))
            .flatMap(user -> {
                var userName = user.getMetadata().getName();
                var subject = new RoleBinding.Subject("User", userName, "");
                return roleService.listRoleRefs(subject)
                    .filter(this::isRoleRef)
                    .map(RoleBinding.RoleRef::getName)
                    .concatWithValues("authenticated", "anonymous")
                    .collect(Collectors.toSet())
                    .map(roleNames -> {
                        return org.springframework.security.core.userdetails.User.builder().username(userName)
                            .password(StringUtils.hasText(user.getSpec().getPassword())
                                ? user.getSpec().getPassword()
                                : UUID.randomUUID().toString())
                            .roles(roleNames.toArray(new String[0])).build();
                    });
            });
    }

    /**
     * Keeps only refs whose API group and kind equal the Role extension's.
     */
    private boolean isRoleRef(RoleBinding.RoleRef roleRef) {
        var roleGvk = new Role().groupVersionKind();
        var gk = new GroupKind(roleRef.getApiGroup(), roleRef.getKind());
        return gk.equals(roleGvk.groupKind());
    }

    private UsernamePasswordAuthenticationToken createUsernamePasswordAuthenticationToken(UserDetails userDetails) {
        return UsernamePasswordAuthenticationToken.authenticated(userDetails, userDetails.getPassword(),
            userDetails.getAuthorities());
    }
}
