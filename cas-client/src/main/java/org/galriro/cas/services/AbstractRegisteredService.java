package org.galriro.cas.services;

import org.galriro.cas.entity.Entity;

/**
 * State of a registered service as the registry stores it; the registry gives the id on save.
 */
public abstract class AbstractRegisteredService implements RegisteredService {

	private static final long serialVersionUID = 5061263591024582367L;

	/**
	 * Zero until the registry returns a saved copy; get and delete on the client take this value.
	 */
	private int id;

	private String name;

	private String serviceId;

	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return Entity.StringBuilder.getInstance(this).add("id", id).add("name", name).add("serviceId", serviceId)
				.add("description", description).asString();
	}

}
