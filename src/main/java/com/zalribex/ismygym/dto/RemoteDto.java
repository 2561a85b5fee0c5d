/*
 * Serves as the base class for this app's server requests. It extends the ZSRemoteDto request
 * headers with the user's login token and code, the franchise id and the variant. It rewrites the
 * base URL for the currently selected center. It also accepts seven 4xx status codes as successful
 * responses, and each of them posts an app notification naming a pending user action.
 */
package com.zalribex.ismygym.dto;

import com.zalribex.ismygym.BuildConfig;
import com.zalribex.ismygym.application.MainApplication;
import com.zalribex.ismygym.utils.AppUtils;
import com.zalribex.zs.dto.ZSRemoteDto;
import com.zalribex.zs.utils.ZSUrlUtils;
import com.zalribex.zs.utils.notifications.ZSNotificationCenter;

import java.util.Map;

public abstract class RemoteDto extends ZSRemoteDto {

    @Override
    protected Map<String, String> getBasicRequestHeaders(String url) {
        // The user token and code headers are added only when someone is logged in. The franchise
        // and variant headers are always sent.
        Map<String, String> headers = super.getBasicRequestHeaders(url);
        //HEADER WITH CUSTOMER ID AND AUTH TOKEN IF EXISTS
        UsuarioDto usuarioActual = MainApplication.getInstance().getUsuarioAutenticado();
        if (usuarioActual != null) {
            headers.put("X-app-login-token", usuarioActual.getLoginToken());
            headers.put("X-app-user-code", usuarioActual.getReservationCode());
        }
        headers.put("X-app-franquicia", String.valueOf(BuildConfig.FRANCHISE_ID));
        headers.put("X-app-variant", BuildConfig.CENTER_URL);
        return headers;
    }

    protected final String getDomainUrl() {
        return ZSUrlUtils.getInstance().getUrlBase();
    }

    @Override
    public String getUrlBase() {
        String correctCenterUrl = AppUtils.getCurrentCenterUrl();
        // Every occurrence of the build's CENTER_URL text is replaced with the current center. For
        // instance, a base starting with the www host and a current center "c" turns that host
        // prefix into "c".
        return getDomainUrl().replace(BuildConfig.CENTER_URL, correctCenterUrl);
    }

    @Override
    protected boolean responseCodeOkCustomProcess(int responseCode, RemoteDtoResponseListener remoteDtoResponseListener) {
        // Each listed code posts its own notification carrying responseInfo. Any other code posts
        // nothing, and the method returns true in every case.
        if (responseCode == 404) { //Pago pendiente
            ZSNotificationCenter.getInstance().postNotification("notificationMustPay", responseInfo);
        } else if (responseCode == 402) { //Documentos por firmar
            ZSNotificationCenter.getInstance().postNotification("notificationMustSignDocuments", responseInfo);
        } else if (responseCode == 403) { //Condiciones por aceptar
            ZSNotificationCenter.getInstance().postNotification("notificationMustAcceptConditions", responseInfo);
        } else if (responseCode == 405) { //Formulario por llenar
            ZSNotificationCenter.getInstance().postNotification("notificationMustFillForm", responseInfo);
        } else if (responseCode == 406) { //Encuesta por llenar
            ZSNotificationCenter.getInstance().postNotification("notificationMustFillPoll", responseInfo);
        } else if (responseCode == 407) { //Perfil por actualizar
            ZSNotificationCenter.getInstance().postNotification("NOTIFICATION_MUST_UPDATE_PROFILE", responseInfo);
        } else if (responseCode == 408) { //Reset app
            ZSNotificationCenter.getInstance().postNotification("NOTIFICATION_RESET_APP", responseInfo);
        }
        return true;
    }

    @Override
    protected boolean processRequestResponseCodeAsResponseOk(int responseCode) {
        // These seven codes must match the ones handled in responseCodeOkCustomProcess; a code
        // added to only one of the two methods would reach the success path without posting a
        // notification, or would never be posted at all.
        return responseCode == 404 || responseCode == 402 || responseCode == 403 || responseCode == 405 || responseCode == 406 ||
                responseCode == 407 || responseCode == 408;
    }
}
