package org.galriro.cas.web.report;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller for dashboard UI.
 */
@Controller("dashboardController")
public class DashboardController {

    /**
     * Handle request as model and view.
     *
     * @param request  request
     * @param response response
     * @return model and view
     * @throws Exception the exception
     */
    @RequestMapping("/status/dashboard")
    protected ModelAndView handleRequestInternal(final HttpServletRequest request,
                                                 final HttpServletResponse response) throws Exception {
        // The view name is resolved by the configured view resolver; renaming it requires moving
        // the template, and the request and response are unused here.
        return new ModelAndView("monitoring/viewDashboard");
    }
}
