/*
 * Stand-in for the COMR price of the maker's common library (jcommon.jar), which can't be had: a
 * currency and a decimal amount such as "1.99".
 */
package com.renbeRio.common.mp3.enums;

public class Price
{
   private final Currency currency;
   private final String amount;

   /**
    * Throws IllegalArgumentException for a null currency or an amount that is not a decimal number.
    */
   public Price(Currency currency, String amount)
   {
      if (currency == null)
      {
         throw new IllegalArgumentException("price currency is null");
      }
      if ((amount == null) || !amount.matches("[0-9]+(\\.[0-9]+)?"))
      {
         throw new IllegalArgumentException("price amount is not a decimal number --> " + amount);
      }
      this.currency = currency;
      this.amount = amount;
   }

   public Currency getCurrency()
   {
      return currency;
   }

   public String getAmount()
   {
      return amount;
   }
}
