/*
 * Stand-in for the currencies of the maker's common library (jcommon.jar), which can't be had; the
 * lookup is handed on to java.util.Currency.
 */
package com.renbeRio.common.mp3.enums;

public final class Currency
{
   private final java.util.Currency currency;

   private Currency(java.util.Currency currency)
   {
      this.currency = currency;
   }

   /**
    * The currency with the ISO-4217 code, throwing IllegalArgumentException for an unknown code.
    */
   public static Currency getCurrency(String code)
   {
      return new Currency(java.util.Currency.getInstance(code));
   }

   @Override
   public String toString()
   {
      return currency.getCurrencyCode();
   }
}
