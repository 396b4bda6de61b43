/*
 * Told how a front office payment ended: onConfirm gets the parsed result, onError gets an
 * ApiErrorResponse, and onCancel gets nothing.
 */
package it.evroza.xpay.WebApi.Classes;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;

/**
 * Told how the front office payment ended.
 */
public interface FrontOfficeXPCallback {

    void onConfirm(ApiFrontOfficeXPResponse response);

    void onError(ApiErrorResponse error);

    void onCancel();
}
