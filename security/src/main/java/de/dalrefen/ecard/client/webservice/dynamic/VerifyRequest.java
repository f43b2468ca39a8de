package de.dalrefen.ecard.client.webservice.dynamic;

/**
 * A verify request of the web service: only the members of every request.
 */
public class VerifyRequest extends AbstractRequest {

    @Override
    public String toString() {
        return super.toString() + "VerifyRequest\n";
    }
}
