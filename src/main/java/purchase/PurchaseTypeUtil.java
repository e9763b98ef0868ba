package purchase;

import com.ixvotor.core.type.PurchaseType;

/**
 * Maps the purchase panel's labels to PurchaseType.
 */
public class PurchaseTypeUtil {

    /** True for the all-volume labels ("전권 대여", "전권 소장"). */
    public static boolean isAllPayment(String label) {
        return PurchaseType.RENTAL_FULL.getTitle().equals(label) || PurchaseType.OWNERSHIP_FULL.getTitle().equals(label);
    }

    /** "대여" or "소장" for one volume; NONE for anything else. */
    public static PurchaseType getSinglePurchaseType(String type) {
        return byType(type, PurchaseType.RENTAL_SINGLE, PurchaseType.OWNERSHIP_SINGLE);
    }

    /** "대여" or "소장" for every volume; NONE for anything else. */
    public static PurchaseType getFullPurchaseType(String type) {
        return byType(type, PurchaseType.RENTAL_FULL, PurchaseType.OWNERSHIP_FULL);
    }

    private static PurchaseType byType(String type, PurchaseType rental, PurchaseType ownership) {
        if (rental.getType().equals(type)) {
            return rental;
        }
        return ownership.getType().equals(type) ? ownership : PurchaseType.NONE;
    }
}
