/**
 * Stand-in for the operator billing service that sells the game's packs: it cannot be had, so
 * every purchase answers unpaid. Only a test may set paid.
 */
public class Billing {
    static boolean paid;

    static boolean buy(String item, int price) {
        System.out.println("billing: " + item + " for " + price + (paid ? ": paid" : ": unpaid"));
        return paid;
    }
}
