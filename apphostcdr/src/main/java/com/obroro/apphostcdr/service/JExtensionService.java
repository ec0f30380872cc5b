/*
 * Service over IExtensionRepository that returns extension rows filtered by JPA Specifications,
 * looks one up by number, and saves changes.
 */
package com.obroro.apphostcdr.service;

import com.obroro.apphostcdr.entity.JExtension;
import com.obroro.apphostcdr.entity.JExtension_;
import com.obroro.apphostcdr.repository.IExtensionRepository;
import com.obroro.apphostcdr.specification.ASpecificationExtensions;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class JExtensionService
{

    @Autowired
    private IExtensionRepository extensionRepository;

    /**
     * Builds its filter through ASpecificationExtensions.byEmailNotLike with a fixed address
     * fragment.
     */
    public List<JExtension> findAll()
    {
        Specification<JExtension> spec = ASpecificationExtensions.byEmailNotLike("@hotel.com.br");

        return extensionRepository.findAll(spec);
    }

    public Iterable<JExtension> findAllWithEmail()
    {
        // Keeps rows whose email is not null, using the generated metamodel attribute. The
        // intersection cast makes the lambda Serializable as well as a Specification.
        return extensionRepository.findAll((Specification<JExtension> & Serializable) (root, cq, cb) -> cb.isNotNull(root.get(JExtension_.email)));
    }

    /**
     * Returns an empty Optional when no row matches. Spring Data throws
     * IncorrectResultSizeDataAccessException if the specification matches more than one row.
     */
    public Optional<JExtension> findByNumber(String number)
    {
        Specification<JExtension> spec = ASpecificationExtensions.byNumber(number);
        return extensionRepository.findOne(spec);
    }

    public JExtension save(JExtension extension)
    {
        return extensionRepository.save(extension);
    }
}
