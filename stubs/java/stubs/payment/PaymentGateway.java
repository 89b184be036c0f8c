package stubs.payment;
// Stand-in for the payment gateway that PaymentActivity and InstantPaymentActivity reach (a billing service, not
// rebuilt): every payment answers unpaid.

public class PaymentGateway {

    public interface ResultListener {
        void onResult(boolean paid);
    }

    public static void pay(String orderId, String amount, ResultListener listener) {
        listener.onResult(false);
    }
}
