/*
 * Records one wallet transaction: id, type, description and date as strings, and the debit, credit
 * and resulting wallet values as longs. Each field is read and written through its own accessor
 * pair with no checks.
 */
package com.ixtezo.beans;

public class WalletTransactionData {
    private String transaction_description;
    private String transaction_type;
    /**
     * The three amounts are stored as given, and nothing here computes wallet_current_value from
     * the credit and debit. A bean with credit 50 and debit 0 can still report any current value
     * that was set on it.
     */
    private long wallet_debit_value;
    private String transaction_date;
    private long wallet_current_value;
    private long wallet_credit_value;
    /**
     * Held as a string, so identifiers that are not numeric fit unchanged.
     */
    private String transaction_id;

    public String getTransaction_description() {
        return transaction_description;
    }

    public void setTransaction_description(String transaction_description) {
        this.transaction_description = transaction_description;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public long getWallet_debit_value() {
        return wallet_debit_value;
    }

    public void setWallet_debit_value(long wallet_debit_value) {
        this.wallet_debit_value = wallet_debit_value;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public long getWallet_current_value() {
        return wallet_current_value;
    }

    public void setWallet_current_value(long wallet_current_value) {
        this.wallet_current_value = wallet_current_value;
    }

    public long getWallet_credit_value() {
        return wallet_credit_value;
    }

    public void setWallet_credit_value(long wallet_credit_value) {
        this.wallet_credit_value = wallet_credit_value;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
