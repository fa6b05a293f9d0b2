/*
 * Gson-mapped status reply for a client. It holds brand, clientid and status strings plus a list
 * of InfoDTO entries, each pairing a uuid with a ContactDTO of endpoint details: domain, ip, node,
 * port, transport and type. Every @SerializedName key equals its field name, so renaming a field
 * in Java keeps the JSON key unchanged. The classes only carry data and validate nothing.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerStatusBean {

    @SerializedName("brand")
    private String brand;
    /**
     * The JSON key is all lowercase "clientid", and the accessors follow it as getClientid and
     * setClientid.
     */
    @SerializedName("clientid")
    private String clientid;
    /**
     * Has no initializer, so info stays null rather than empty when the reply lacks an "info" key;
     * iterate only after checking.
     */
    @SerializedName("info")
    private List<InfoDTO> info;
    @SerializedName("status")
    private String status;

    public String getBrand() {
        return brand;
    }

    public String getClientid() {
        return clientid;
    }

    public List<InfoDTO> getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setInfo(List<InfoDTO> info) {
        this.info = info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One entry of the info list: a uuid string paired with its contact details.
     */
    public static class InfoDTO {
        @SerializedName("contact")
        private ContactDTO contact;
        @SerializedName("uuid")
        private String uuid;

        public ContactDTO getContact() {
            return contact;
        }

        public String getUuid() {
            return uuid;
        }

        public void setContact(ContactDTO contact) {
            this.contact = contact;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Network endpoint of one entry; apart from port, all fields are Strings stored as
         * received.
         */
        public static class ContactDTO {
            @SerializedName("domain")
            private String domain;
            @SerializedName("ip")
            private String ip;
            @SerializedName("node")
            private String node;
            /**
             * An int, so a missing "port" key leaves 0 rather than null.
             */
            @SerializedName("port")
            private int port;
            @SerializedName("transport")
            private String transport;
            /**
             * A plain String; it is not mapped through CustomerMsgType or any other enum.
             */
            @SerializedName("type")
            private String type;

            public String getDomain() {
                return domain;
            }

            public String getIp() {
                return ip;
            }

            public String getNode() {
                return node;
            }

            public int getPort() {
                return port;
            }

            public String getTransport() {
                return transport;
            }

            public String getType() {
                return type;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public void setNode(String node) {
                this.node = node;
            }

            public void setPort(int port) {
                this.port = port;
            }

            public void setTransport(String transport) {
                this.transport = transport;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
