// Stand-in for the billing service that takes card and SMS payments for the parking server; the service
// itself is not rebuilt. It hands out a payment URL and shows a plain page there, and it never marks a
// payment paid by itself: only a test's own confirm(..) call applies a payment's effect.
package parkingserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Billing {

    private static final class Payment {
        final long sum;
        final String description;
        final Runnable effect;
        boolean paid;

        Payment(long sum, String description, Runnable effect) {
            this.sum = sum;
            this.description = description;
            this.effect = effect;
        }
    }

    private final ParkingServer server;
    /** Guarded by the server, as the effects change its state. */
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private String lastId;

    Billing(ParkingServer server) {
        this.server = server;
    }

    /** Registers an unpaid payment; effect runs once it is confirmed. Called with the server's lock held. */
    String create(long sum, String description, Runnable effect) {
        lastId = String.valueOf(9001 + payments.size());
        payments.put(lastId, new Payment(sum, description, effect));
        return lastId;
    }

    String url(String id) {
        return server.getUrl() + "/billing/pay/" + id;
    }

    /** Marks the payment (its id, or its payment URL) paid and applies its effect: the payer paid. */
    public void confirm(String paymentIdOrUrl) {
        synchronized (server) {
            Payment payment = payments.get(paymentIdOrUrl.substring(paymentIdOrUrl.lastIndexOf('/') + 1));
            if (payment == null || payment.paid) throw new IllegalStateException("No unpaid payment " + paymentIdOrUrl);
            payment.paid = true;
            payment.effect.run();
        }
    }

    /** Id of the newest payment, or null: SMS payments hand the app no URL. */
    public String lastPaymentId() {
        synchronized (server) {
            return lastId;
        }
    }

    String page(String id) {
        Payment payment = payments.get(id);
        if (payment == null) throw new ParkingServer.Refusal(404, "Платёж не найден");
        String description = payment.description.replace("&", "&amp;").replace("<", "&lt;");
        return String.format("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Оплата</title></head><body>"
                        + "<h1>%s</h1><p>%s</p><p>Сумма: %d,%02d ₽</p></body></html>",
                payment.paid ? "Оплачено" : "Ожидает оплаты", description, payment.sum / 100, payment.sum % 100);
    }
}
