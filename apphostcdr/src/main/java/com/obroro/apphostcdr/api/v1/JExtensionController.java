/*
 * Serves GET and POST on /api/v1/extensions, reading and upserting extensions through the injected
 * extension service. POST receives a wrapper holding a list of commons extension objects, maps
 * each one onto this module's persistence entity, and saves them one at a time, reusing a stored
 * row's id when the extension number already exists. Both handlers return 200 with the result, or
 * 500 with only the exception message when anything throws.
 */
package com.obroro.apphostcdr.api.v1;

import com.obroro.apphost.commons.entity.JExtension;
import com.obroro.apphost.commons.entity.JExtensionList;
import com.obroro.apphostcdr.service.JExtensionService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1")
public class JExtensionController {

    @Autowired
    private JExtensionService extensionService;

    @GetMapping("/extensions")
    public ResponseEntity getExtensions() {
        try {
            return ResponseEntity.status(HttpStatus.OK).body(this.extensionService.findAll());
        } catch (Exception ex) {
            // Only the exception message is sent back, so a failure whose message is null produces
            // a 500 with no text.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(ex.getMessage());
        }
    }

    @PostMapping("/extensions")
    public ResponseEntity postExtensions(@RequestBody JExtensionList extensionList) {
        try {
            // A null extensions list makes the loop call throw, which surfaces here as the 500
            // response.
            return ResponseEntity.status(HttpStatus.OK).body(saveAll(extensionList.getExtensions()));
        } catch (Exception ex) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(ex.getMessage());
        }
    }

    /**
     * Returns what the service saved, in input order; an empty input list makes no service calls
     * and yields an empty result.
     */
    private Iterable<com.obroro.apphostcdr.entity.JExtension> saveAll(List<JExtension> extensionList) {

        List<com.obroro.apphostcdr.entity.JExtension> savedExtensions = new ArrayList<>();

        extensionList.forEach((extension) -> {

            com.obroro.apphostcdr.entity.JExtension extensionEntity = new com.obroro.apphostcdr.entity.JExtension();

            // reuse the id of an already stored extension with the same number
            this.extensionService.findByNumber(extension.getExtensionNumber()).ifPresent(storedExtension -> {
                // Without this id the entity stays new, so a known number is updated in place
                // instead of being inserted again.
                extensionEntity.setId(storedExtension.getId());
            });

            // The two types name their fields differently: name becomes displayName and
            // extensionNumber becomes number.
            extensionEntity.setDisplayName(extension.getName());
            extensionEntity.setElementId(extension.getElementId());
            extensionEntity.setEmail(extension.getEmail());
            extensionEntity.setNumber(extension.getExtensionNumber());
            extensionEntity.setPassword(extension.getPassword());
            extensionEntity.setRequestVoicemailPassword(extension.isRequestVoiceMailPassword());

            // Collects the object returned by save, not extensionEntity, so the response reflects
            // what the service handed back.
            savedExtensions.add(this.extensionService.save(extensionEntity));

        });

        return savedExtensions;
    }
}
